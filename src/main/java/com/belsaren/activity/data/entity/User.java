package com.belsaren.activity.data.entity;

/**
 * The user as the newer endpoints send it (login, home info). It carries the same fields as
 * UserEntity.User, so YoungApp keeps it as the signed-in user.
 */
public class User extends UserEntity.User {
}
