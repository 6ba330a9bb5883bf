package com.velvovik.camerameasure.calc.strategy;

/**
 * A face shape strategy, chosen by name in FaceShapeCalculator.
 */
public interface ShapeStrategy {
}
