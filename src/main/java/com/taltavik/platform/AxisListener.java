package com.taltavik.platform;

import c.b.a.q.a_2;

/**
 * Callback for a change on one controller axis. value is the new reading for axisCode.
 */
public interface AxisListener {

    void onAxisMoved(a_2 controller, int axisCode, float value);
}
