package com.arialyy.aria.core.inf;

/**
 * Stand-in for the Aria downloader's AbsNormalEntity (aria-core 3.x), not the library itself:
 * the record type of a download; the app names it only as a type argument.
 */
public abstract class AbsNormalEntity {
}
