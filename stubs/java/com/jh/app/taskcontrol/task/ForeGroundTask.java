// Stand-in for the platform's foreground task.
package com.jh.app.taskcontrol.task;

import com.jh.app.taskcontrol.JHBaseTask;

public abstract class ForeGroundTask extends JHBaseTask {
}
