package com.velvovik.camerameasure.calc;

import com.velvovik.camerameasure.calc.strategy.ShapeStrategy;

/** Face shape strategy "A". */
public final class StrategyA implements ShapeStrategy {
}
