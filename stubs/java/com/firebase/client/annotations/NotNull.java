package com.firebase.client.annotations;

/** Stand-in for the Firebase client's marker annotation: a parameter that must not be null. */
public @interface NotNull {
}
