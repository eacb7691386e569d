package com.sydedor.commonschool.config;

import com.sydedor.commonschool.model.Entrance;

import java.util.List;

/**
 * Type token for deserializing a list of {@link Entrance}.
 */
final class EntranceListType extends com.google.gson.reflect.TypeToken<List<Entrance>> {
}
