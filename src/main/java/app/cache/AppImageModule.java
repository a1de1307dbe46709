/*
 * Declares AppImageModule as a final subclass of Glide's e_2 with no members.
 */
package app.cache;

public final class AppImageModule extends com.bumptech.glide.e_2 {
}
