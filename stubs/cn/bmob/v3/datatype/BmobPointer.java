/*
 * Stand-in for the Bmob Android SDK's pointer (cn.bmob.v3.datatype.BmobPointer): the table and
 * objectId of a row, for a where-equal on a pointer column. Travels as
 * {"__type":"Pointer","className","objectId"}.
 */
package cn.bmob.v3.datatype;

import cn.bmob.v3.BmobObject;

public class BmobPointer {

    private final String className;
    private final String objectId;

    public BmobPointer(BmobObject object) {
        this.className = object.getTableName();
        this.objectId = object.getObjectId();
    }
}
