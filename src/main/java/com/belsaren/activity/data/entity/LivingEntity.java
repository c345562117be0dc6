package com.belsaren.activity.data.entity;

/**
 * Answer to a sent live message; nothing in it is read.
 */
public class LivingEntity {
}
