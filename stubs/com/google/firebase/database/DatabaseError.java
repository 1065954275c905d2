// Stand-in: the in-memory database never fails.
package com.google.firebase.database;

/**
 * Empty here, while Firebase's DatabaseError carries getCode and getMessage.
 */
public class DatabaseError {
}
