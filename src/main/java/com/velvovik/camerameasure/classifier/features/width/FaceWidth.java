/*
 * Result of DetectionConfig.WidthClassifier, which returns null instead for cheeks of no width.
 */
package com.velvovik.camerameasure.classifier.features.width;

/** Width of the forehead against the cheekbones. */
public enum FaceWidth {
    Narrow, Wide
}
