/*
 * Shows a fixed list of notification trigger types and lets the user pick one. The choice is kept
 * in selectedType and written into the controller's args, so the Bundle constructor can rebuild
 * it. It is reported to the target controller through TypeListener. Clicking a row updates
 * selectedType, tells the listener, then rebinds every row so the check mark follows the choice.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.presentation.BaseViewStateController
import com.jalberix.wialon.presentation.notifications.getNameForType
import com.jalberix.wialon.presentation.support._inflate
import com.jalberix.wialon.presentation.support.setVisibilityInvisible
import com.jalberix.wialon.presentation.support.setVisibilityVisible

/**
 * T must be both a Controller and a TypeListener, so the listener given to the second constructor
 * can become the target controller and later be cast to TypeListener.
 */
class NotificationsTriggerTypeController<T> : BaseViewStateController<NotificationsTriggerTypeContract.ContractView,
	NotificationsTriggerTypeContract.Presenter, NotificationsTriggerTypeState>,
	NotificationsTriggerTypeContract.ContractView
where T : Controller, T : NotificationsTriggerTypeController.TypeListener {
	
	private val triggerTypeAdapter = TriggerTypeAdapter()
	var selectedType: NotificationType? = null
	
	// Used when the controller is recreated from its args; it reads back the type string that the
	// other constructor stored under the same key.
	constructor(args: Bundle) : super(args) {
		val typeRaw = args.getString("selectedType")
		selectedType = NotificationType.fromString(typeRaw)
	}
	
	// A null selectedType writes nothing into args, so on recreation the Bundle constructor finds
	// no string under the key.
	constructor(selectedType: NotificationType?, listener: T) {
		this.selectedType = selectedType
		if (selectedType != null) {
			args.putString("selectedType", selectedType.type)
		}
		// The target controller is where onItemChecked sends typeChanged.
		this.targetController = listener
	}
	
	override fun createViewState(): NotificationsTriggerTypeState = NotificationsTriggerTypeState()
	
	override fun createPresenter(): NotificationsTriggerTypePresenter = component.notificationsTriggerTypePresenter
	
	override fun onNewViewStateInstance() {
	
	}
	
	override fun onRestored() {
	
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
		val view = container._inflate(R.layout.controller_notifications_trigger_type)
		
		val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
		toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
		
		val rvTriggerType = view.findViewById<RecyclerView>(R.id.recyclerView)
		rvTriggerType.setHasFixedSize(true)
		rvTriggerType.layoutManager = LinearLayoutManager(view.context)
		rvTriggerType.adapter = triggerTypeAdapter
		return view
	}
	
	inner class TriggerTypeAdapter : RecyclerView.Adapter<TriggerTypeAdapter.ViewHolder>() {
		
		/**
		 * Rows appear in this list's order; if selectedType is null or not one of these four, no
		 * row shows the check mark.
		 */
		private val triggerType: List<NotificationType> = mutableListOf(
			NotificationType.SOS,
			NotificationType.GEOFENCES,
			NotificationType.SPEED,
			NotificationType.PARAMETER_IN_MESSAGE
		)
		
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
			return ViewHolder(parent._inflate(R.layout.item_template))
		}
		
		override fun getItemCount(): Int = triggerType.size
		
		override fun onBindViewHolder(holder: ViewHolder, position: Int) {
			holder.bind(triggerType[position])
		}
		
		/**
		 * Runs on a row click; bind decides the check mark from selectedType, so rebinding all
		 * rows afterwards clears the old check and shows the new one.
		 */
		fun onItemChecked(type: NotificationType) {
			selectedType = type
			(targetController as TypeListener).typeChanged(type)
			notifyDataSetChanged()
		}
		
		inner class ViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {
			
			/**
			 * Set in bind before the row is shown, so the click listener added in init reports the
			 * type of the item the holder was last bound to.
			 */
			lateinit var currentType: NotificationType
			
			init {
				v.setOnClickListener { onItemChecked(currentType) }
			}
			
			fun bind(type: NotificationType) {
				currentType = type
				v.findViewById<TextView>(R.id.templateTextView).text = getNameForType(activity!!.applicationContext, type)
				
				// For example, with selectedType SPEED only the third row's check image is made
				// visible and the other three are made invisible.
				if (type == selectedType) {
					v.findViewById<AppCompatImageView>(R.id.checkImageView).setVisibilityVisible()
				} else {
					v.findViewById<AppCompatImageView>(R.id.checkImageView).setVisibilityInvisible()
				}
			}
		}
	}
	
	interface TypeListener {
		fun typeChanged(type: NotificationType)
	}
}
