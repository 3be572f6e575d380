/*
 * Declares an empty generic interface with type parameters P1 and R.
 */
package app.mapping

interface Mapper<P1, R>
