package com.garrorel.condor.presentation.objects.Entities;

/**
 * Fixed choice keyed by text. PaintData declares a list of them and nothing fills or reads it.
 */
public class LookupStringEntity {

}
