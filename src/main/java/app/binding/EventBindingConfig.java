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
  public final String path;

  public EventBindingConfig(String name, EventBinding$MappingMethod method, EventBinding$ActionType type, String s, ArrayList steps, ArrayList conditions, String s2, String s3, String path) {
    l_2.j(method, "method");
    l_2.j(type, "type");
    this.name = name;
    this.steps = steps;
    this.conditions = conditions;
    this.path = path;
  }
}
