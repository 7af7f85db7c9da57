package com.s.plugin.platform.entity;

/**
 * 游戏事件的附带信息
 */
public class EventInfo {
}
