/*
 * Handles the result of loading navigation menu items by passing the Either two separate handlers,
 * with only the second one bound to the presenter.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.menu.NavigationMenuItem

class RootPresenterGetBottomMenusClosure(val presenter: RootPresenter) : (Either<Failure, List<NavigationMenuItem>>) -> Unit {
    override fun invoke(it: Either<Failure, List<NavigationMenuItem>>) {
        it.either(RootPresenterGetBottomMenusClosure1x1, RootPresenterGetBottomMenusClosure1x2(presenter))
    }
}
