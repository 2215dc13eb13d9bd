/*
 * Declares an empty type with no fields or methods.
 */
package com.dalvolor.entity;

public class Brand {
}
