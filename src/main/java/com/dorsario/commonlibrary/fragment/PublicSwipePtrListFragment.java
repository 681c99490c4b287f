/*
 * Declares an abstract subclass of SwipePtrListFragment with no members of its own, passing its
 * type parameter T through.
 */
package com.dorsario.commonlibrary.fragment;

public abstract class PublicSwipePtrListFragment<T> extends SwipePtrListFragment<T> {
}
