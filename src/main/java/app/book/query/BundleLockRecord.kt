/*
 * Pairs a bundle code with its lock password; only the password can change.
 */
package app.book.query

data class BundleLockRecord constructor(val code:String, var pw:String)
