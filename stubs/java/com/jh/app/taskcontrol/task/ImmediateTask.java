// Stand-in for the platform's immediate task.
package com.jh.app.taskcontrol.task;

import com.jh.app.taskcontrol.JHBaseTask;

public abstract class ImmediateTask extends JHBaseTask {
}
