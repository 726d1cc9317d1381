package com.solnelix.android.entity;

/**
 * A product card sent as a chat message: the same four properties as Product, set one by one and
 * sent as JSON.
 */
public class ProductMessage extends Product {
}
