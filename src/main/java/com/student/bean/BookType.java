/*
 * A Serializable type bean that can travel inside a serialized BookDetails; typeId is a primitive
 * int, so a missing id reads as 0.
 */
package com.student.bean;

import java.io.Serializable;

/**
 * A library book type.
 */
public class BookType implements Serializable {

    private int typeId;
    private String typeName;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
