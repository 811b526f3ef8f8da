/*
 * Holds one codeless event binding as plain fields: the constructor takes nine arguments but keeps
 * only the name, steps, conditions and activity name, after passing method and type to l_2.j.
 */
package app.binding;

import com.facebook.appevents.codeless.internal.EventBinding$ActionType;
import com.facebook.appevents.codeless.internal.EventBinding$MappingMethod;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.l_2;

public final class EventBindingConfig {
  public final String name;
  public final List steps;
  public final List conditions;
  public final String activityName;

  public EventBindingConfig(String name, EventBinding$MappingMethod method, EventBinding$ActionType type, String appVersion, ArrayList steps, ArrayList conditions, String componentId, String pathType, String activityName) {
    l_2.j(method, "method");
    l_2.j(type, "type");
    this.name = name;
    // Both lists are stored by reference, so later changes the caller makes to them show through
    // these fields.
    this.steps = steps;
    this.conditions = conditions;
    this.activityName = activityName;
  }
}
