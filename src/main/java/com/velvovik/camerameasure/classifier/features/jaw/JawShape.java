/*
 * Result of DetectionConfig.JawClassifier, which returns null instead for a jaw of no width.
 */
package com.velvovik.camerameasure.classifier.features.jaw;

/** Shape of the jaw line. */
public enum JawShape {
    Round, Square, Pointed
}
