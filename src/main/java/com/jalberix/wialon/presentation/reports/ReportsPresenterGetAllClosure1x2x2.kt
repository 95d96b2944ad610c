/*
 * Stores loaded monitoring groups on ReportsPresenter and then loads report templates. Groups
 * become naturally sorted ItemModels before getTemplates runs. Once templates arrive, the
 * presenter picks a template and item from the optional unit and group ids. A failure at either
 * step only hides progress, and only on a fresh load.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.presentation.ifViewAttached
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.sortedWithNaturalOrder
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.presentation.mapper.toPresentation

class ReportsPresenterGetAllClosure1x2x2(
    private val presenter: ReportsPresenter,
    private val unitId: Long?,
    private val groupId: Long?,
    private val isRestored: Boolean
) : (Either<Failure, List<Group>>) -> Unit {

    override fun invoke(it: Either<Failure, List<Group>>) {
        it.either(
            {
                // With isRestored true, progress is left alone, matching the success path below.
                presenter.ifViewAttached { view ->
                    if (!isRestored) view.hideProgress()

                }
            },
            {
                // Groups are set before templates are requested, so they are in place when
                // selectRelevantTemplateAndItem runs.
                presenter.monitoringGroups = it.map {
                    ItemModel(it.id, it.name, it.iconUrl)
                }.sortedWithNaturalOrder()
                // groups are loaded, now load the report templates
                presenter.getTemplates.execute {
                    it.either(
                        {
                            presenter.ifViewAttached { view ->
                                if (!isRestored) view.hideProgress()

                            }
                        },
                        {
                            presenter.reportTemplates = it.toPresentation()
                            // Templates are assigned just before selection, so both lists are set;
                            // unitId and groupId may be null.
                            presenter.selectRelevantTemplateAndItem(unitId, groupId, isRestored)
                            if (!isRestored) {
                                presenter.ifViewAttached { view ->
                                    view.hideProgress()
                                }
                            }
                        }
                    )
                }
            }
        )
    }
}
