package com.quatevik

/** The kind of BaseAdAdapter that serves banner ads. */
abstract class BannerAdAdapter : BaseAdAdapter()
