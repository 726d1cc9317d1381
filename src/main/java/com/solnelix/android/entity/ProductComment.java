package com.solnelix.android.entity;

import java.io.Serializable;

/**
 * Payload of ProductCommentResultList, which is Serializable; no member is read.
 */
public class ProductComment implements Serializable {
}
