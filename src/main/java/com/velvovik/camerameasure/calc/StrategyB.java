package com.velvovik.camerameasure.calc;

import com.velvovik.camerameasure.calc.strategy.ShapeStrategy;

/** Face shape strategy "B". */
public final class StrategyB implements ShapeStrategy {
}
