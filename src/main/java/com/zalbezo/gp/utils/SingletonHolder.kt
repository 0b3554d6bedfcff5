/*
 * Double-checked locking: the volatile read returns a built instance without locking, and the lock
 * makes creator run at most once under racing first calls.
 */
package com.zalbezo.gp.utils

/**
 * One instance per class, built once from the argument of the first getInstance call; later
 * arguments are ignored.
 */
open class SingletonHolder<out T, in A>(private val creator: (A) -> T) {
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        instance?.let { return it }
        return synchronized(this) {
            instance ?: creator(arg).also { instance = it }
        }
    }
}
