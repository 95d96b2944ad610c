package com.jalberix.wialon.presentation.map.base.vtm

import org.oscim.layers.Layer
import org.oscim.map.Map

// A layer that draws nothing: it holds a slot of the map's layer list until the real layer is set
class VtmEmptyInitLayer(map: Map) : Layer(map)
