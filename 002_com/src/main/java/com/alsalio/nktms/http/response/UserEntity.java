/*
 * User account data: company alias and ids, names, a token and a flag for a still-default
 * password.
 */
package com.alsalio.nktms.http.response;

public class UserEntity {

    public int cid;
    public String companyAlias;
    public String name;
    public String token;
    public int eid;
    public String username;
    public boolean defaultPassword;
    public int oid;
}
