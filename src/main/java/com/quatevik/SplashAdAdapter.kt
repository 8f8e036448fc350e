package com.quatevik

/** The kind of BaseAdAdapter that serves splash ads. */
abstract class SplashAdAdapter : BaseAdAdapter()
