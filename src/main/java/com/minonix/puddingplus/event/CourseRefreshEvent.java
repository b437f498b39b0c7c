package com.minonix.puddingplus.event;

/**
 * Posted when a course page closes, so the lesson lists reload.
 */
public class CourseRefreshEvent {
}
