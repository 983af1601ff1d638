/*
 * Holds two mutable values as a pair with value equality. Two pairs are equal when they are of the
 * same class and both slots match by null-safe equals, and the hash mixes both slots so that equal
 * pairs hash alike.
 */
package com.alsalio.nktms.utils;

/**
 * 描述：成对出现的对象
 */

final public class Duo<T1, T2> {

    public T1 m1;//对象
    public T2 m2;//对象

    public Duo(T1 m1, T2 m2) {
        this.m1 = m1;
        this.m2 = m2;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Duo<T1, T2> other = (Duo<T1, T2>) obj;
        if (this.m1 != other.m1 && (this.m1 == null || !this.m1.equals(other.m1))) {
            return false;
        }
        if (this.m2 != other.m2 && (this.m2 == null || !this.m2.equals(other.m2))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // A null slot adds 0, so a pair of two nulls hashes to 71 * (71 * 3) = 15123.
        hash = 71 * hash + (this.m1 != null ? this.m1.hashCode() : 0);
        hash = 71 * hash + (this.m2 != null ? this.m2.hashCode() : 0);
        return hash;
    }


}
