package com.project.gugu.music.service.entity;

/**
 * Payload of the sign-in answer; no field of it is read.
 */
public class UserInfoModel {
}
