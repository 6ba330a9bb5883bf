package com.velvovik.camerameasure;

import com.velvovik.camerameasure.calc.strategy.ShapeStrategy;


/**
 * Holds the detection configuration and the face shape strategy selected by name.
 */
public final class FaceShapeCalculator {

    //Constants for evaluation
    public static float lowRatio = 0.687f;
    /**
     * Both ratios are public, static and not final, so any code can change them for every
     * instance.
     */
    public static float highRatio = 0.75f;

    com.velvovik.camerameasure.calc.DetectionConfig dc;

    ShapeStrategy strategy;


    /**
     * Initialization
     * @param dc detection configuration
     * @param strategyName strategy name, "A" or "B"
     */
    public FaceShapeCalculator(com.velvovik.camerameasure.calc.DetectionConfig dc, String strategyName) {

        this.dc = dc;

        //Strategy selection
        if(this.dc != null) {
            // With a non-null dc, strategyName must be non-null. "B" gives StrategyB, "A" gives
            // StrategyA, and anything else leaves strategy null.
            strategy = strategyName.equals("A")? new com.velvovik.camerameasure.calc.StrategyA() : null;
            strategy = strategyName.equals("B")? new com.velvovik.camerameasure.calc.StrategyB() : strategy;
        }

    }

}
