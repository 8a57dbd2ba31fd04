package CyveTia;

/**
 * Taken by MenuListener's constructor, which does not use it; the midlet passes null.
 */
interface Callback {
}
