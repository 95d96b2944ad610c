/*
 * Resolves a position to a display address through the GetAddress interactor and passes the styled
 * result to an attached view. A failed lookup is not shown to the view. Instead, the presenter
 * waits for a zone update when the failure is UnresolvedZone and for an address update otherwise,
 * then repeats the same lookup when that event arrives. Event subscriptions go through the base
 * presenter, which is built on the injected subscriber.
 */
package com.jalberix.wialon.presentation.support.views

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetAddress
import com.jalberix.wialon.presentation.BaseMvpPresenter
import com.jalberix.wialon.presentation.mapper.convertToZoneOrAddress
import com.jalberix.wialon.presentation.mapper.toPresentationModel
import javax.inject.Inject

class AddressTextViewPresenter @Inject constructor(
	private var getAddress: GetAddress,
	private val subscriber: EventSubscriber
) : BaseMvpPresenter<AddressTextViewContract.ContractView>(subscriber),
	AddressTextViewContract.Presenter {

	override fun detachView() {
		super.detachView()
	}

	override fun resolveAddress(position: Position) {
		getAddress.params(position)
		getAddress.execute {
			it.either(
			{ failure ->
				// On failure, retry once the matching data update event arrives
				when (failure) {
					Failure.UnresolvedZone -> {
						// The guard stops repeated failures from stacking several listeners on the
						// same event.
						ifNoSubscription(Event.ZONE_UPDATE) {
							subscribeZone(position)
						}
					}
					else -> {
						ifNoSubscription(Event.ADDRESS_UPDATE) {
							subscribeAddress(position)
						}

					}
				}
			},{ address ->
					ifViewAttached { view ->
						view.updateAddress(
							address.toPresentationModel().convertToZoneOrAddress()
						)
					}
				}
			)
		}
	}

	private fun subscribeAddress(position: Position) {
		// The handler unsubscribes before retrying, so each listener fires once, and a failed
		// retry goes back through the guarded subscribe path.
		subscribe(Event.ADDRESS_UPDATE, {
			unSubscribe(Event.ADDRESS_UPDATE)
			resolveAddress(position)
		})
	}

	private fun subscribeZone(position: Position) {
		subscribe(Event.ZONE_UPDATE, {
			unSubscribe(Event.ZONE_UPDATE)
			resolveAddress(position)
		})
	}
}
