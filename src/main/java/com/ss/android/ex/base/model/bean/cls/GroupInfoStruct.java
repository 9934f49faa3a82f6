/*
 * Describes one group decoded by Gson from the JSON keys in the @SerializedName tags, with getters
 * and setters that only pass values through. Groups form a tree: subGroups holds more
 * GroupInfoStruct values, each with its own members and sub-groups. belongGroupId names a parent
 * only by number. Gson and Java serialization both walk this tree recursively, so a deeper tree
 * means a deeper call stack.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.GroupRole;

import java.io.Serializable;
import java.util.List;

public class GroupInfoStruct implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("group_id")
  public int groupId;

  @SerializedName("role")
  public GroupRole role;

  @SerializedName("name")
  public String name;

  @SerializedName("leader")
  public String leader;

  @SerializedName("region")
  public String region;

  @SerializedName("description")
  public String description;

  @SerializedName("belong_group_id")
  public int belongGroupId;

  @SerializedName("members")
  public List<EmployeeInfoStruct> members;

  @SerializedName("sub_groups")
  public List<GroupInfoStruct> subGroups;

  @SerializedName("max_num")
  public int maxNum;

  @SerializedName("day_max_num")
  public int dayMaxNum;

  public int getGroupId() {
    return groupId;
  }

  public void setGroupId(int groupId) {
    this.groupId = groupId;
  }

  public GroupRole getRole() {
    return role;
  }

  public void setRole(GroupRole role) {
    this.role = role;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getLeader() {
    return leader;
  }

  public void setLeader(String leader) {
    this.leader = leader;
  }

  public String getRegion() {
    return region;
  }

  public void setRegion(String region) {
    this.region = region;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public int getBelongGroupId() {
    return belongGroupId;
  }

  public void setBelongGroupId(int belongGroupId) {
    this.belongGroupId = belongGroupId;
  }

  public List<EmployeeInfoStruct> getMembers() {
    return members;
  }

  public void setMembers(List<EmployeeInfoStruct> members) {
    this.members = members;
  }

  public List<GroupInfoStruct> getSubGroups() {
    return subGroups;
  }

  public void setSubGroups(List<GroupInfoStruct> subGroups) {
    this.subGroups = subGroups;
  }

  public int getMaxNum() {
    return maxNum;
  }

  public void setMaxNum(int maxNum) {
    this.maxNum = maxNum;
  }

  public int getDayMaxNum() {
    return dayMaxNum;
  }

  public void setDayMaxNum(int dayMaxNum) {
    this.dayMaxNum = dayMaxNum;
  }
}
