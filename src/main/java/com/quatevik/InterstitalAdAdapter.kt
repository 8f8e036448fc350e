package com.quatevik

/** The kind of BaseAdAdapter that serves interstitial ads. */
abstract class InterstitalAdAdapter : BaseAdAdapter()
