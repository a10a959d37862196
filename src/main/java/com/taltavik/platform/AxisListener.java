/*
 * Callback that receives the controller, axis code and value of a moved axis.
 */
package com.taltavik.platform;

import com.badlogic.gdx.controllers.Controller;

public interface AxisListener {

    void onAxisMoved(Controller controller, int axisCode, float value);
}
