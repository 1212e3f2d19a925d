/*
 * Declares a package-private class with no fields or methods.
 */
package com.cyteria.flexiroam.messages.rows;

class EmptyRow {
}
