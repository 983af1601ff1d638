// Stand-in for the Umeng social share SDK (not served by a registry): no share platform here;
// what a finished share reports along with its platform.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
