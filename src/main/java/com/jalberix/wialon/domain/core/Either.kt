package com.jalberix.wialon.domain.core

/**
 * A result that is either a failure ([Left]) or a value ([Right]).
 */
sealed class Either<out L, out R> {
    data class Left<out L>(val l: L) : Either<L, Nothing>()
    data class Right<out R>(val r: R) : Either<Nothing, R>()

    fun either(fnL: (L) -> Any, fnR: (R) -> Any): Any =
        when (this) {
            is Left -> fnL(l)
            is Right -> fnR(r)
        }
}

fun <L> left(l: L) = Either.Left(l)
fun <R> right(r: R) = Either.Right(r)
