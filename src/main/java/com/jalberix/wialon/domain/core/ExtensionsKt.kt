/*
 * Shortcuts that wrap values and failures in Either and unwrap a Right.
 */
@file:JvmName("ExtensionsKt")

package com.jalberix.wialon.domain.core

import com.jalberix.wialon.domain.core.failure.Failure

fun <T> T.right() = Either.Right(this)
/**
 * Call only on a Right, since a Left fails the cast.
 */
fun <L, R> Either<L, R>.rightResult() = (this as Either.Right<R>).r
fun Failure.left() = Either.Left(this)
