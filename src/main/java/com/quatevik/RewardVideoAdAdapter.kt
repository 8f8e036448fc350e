package com.quatevik

/** The kind of BaseAdAdapter that serves reward video ads. */
abstract class RewardVideoAdAdapter : BaseAdAdapter()
