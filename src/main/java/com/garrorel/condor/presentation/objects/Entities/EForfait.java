package com.garrorel.condor.presentation.objects.Entities;

import java.io.Serializable;

/**
 * Forfait held by an operation. Serializable because operations travel in intents.
 */
public class EForfait implements Serializable {
    private static final long serialVersionUID = 1L;

}
