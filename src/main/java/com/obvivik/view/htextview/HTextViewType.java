/*
 * Enumerates seven named kinds as plain constants, with no fields or behavior of their own.
 */
package com.obvivik.view.htextview;

public enum HTextViewType {
  SCALE,
  EVAPORATE,
  FALL,
  PIXELATE,
  LINE,
  TYPER,
  RAINBOW
}
