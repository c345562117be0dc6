/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.belsaren.activity.data.entity;

public class OrderInfo {
}
