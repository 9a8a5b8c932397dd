/*
 * Runs the library update on one worker thread. status moves from IDLE to CONNECTING, then to
 * DOWNLOADING and LOADING on that thread, and returns to IDLE only inside finish's client-thread
 * task. isRunning therefore stays true until the chat message is sent, even after a failure.
 * progress is the share of outdated files already downloaded.
 */
package io.github.pelrorio.wynninvmanager2.net;

import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.mojang.realmsclient.gui.ChatFormatting;

import io.github.pelrorio.wynninvmanager2.DataLibrary;
import io.github.pelrorio.wynninvmanager2.WynnInvManagerMod;
import io.github.pelrorio.wynninvmanager2.utils.Utils;
import io.github.pelrorio.wynninvmanager2.utils.Version;

import java.util.List;

/**
 * Downloads the library files that the server has in a newer version than the loaded ones, saves
 * them as the user's copies, then saves the user's data and reloads the library on the client
 * thread. The server lists its versions in library/index.json,
 * {"files": {"Equipments.json": "1.0.1", ...}}.
 */
public class UpdateLibraryRequest {
    /**
     * Both fields are volatile because the worker thread writes them while the client thread reads
     * them through the getters.
     */
    private static volatile NetRequest.Status status = NetRequest.Status.IDLE;
    private static volatile double progress = 0;

    /**
     * Does nothing while an update runs.
     */
    public static synchronized void startTask() {
        // The check and the change of status happen inside one synchronized method, so two quick
        // calls cannot start two workers.
        if (status != NetRequest.Status.IDLE) return;
        status = NetRequest.Status.CONNECTING;
        progress = 0;
        NetRequest.async("Update Library", UpdateLibraryRequest::run);
    }

    private static void run() {
        try {
            JsonObject files = NetRequest.get("/library/index.json").getAsJsonObject().get("files").getAsJsonObject();
            List<DataLibrary.Structure> outdated = Lists.newArrayList();
            for (DataLibrary.Structure structure : DataLibrary.Structure.values()) {
                // Files missing from the index are kept as they are, and only a strictly newer
                // server version counts. For example, "1.0.1" against a loaded 1.0.0 is
                // downloaded, while an equal version is skipped.
                if (files.has(structure.getPath())
                        && new Version(files.get(structure.getPath()).getAsString()).compareTo(structure.getVersion()) > 0) {
                    outdated.add(structure);
                }
            }
            status = NetRequest.Status.DOWNLOADING;
            List<JsonObject> downloads = Lists.newArrayList();
            // Every download finishes before anything is saved, so a failed request leaves all of
            // the user's files untouched. With three outdated files, progress reads 2/3 after the
            // second one.
            for (DataLibrary.Structure structure : outdated) {
                downloads.add(NetRequest.get("/library/" + structure.getPath()).getAsJsonObject());
                progress = (double) downloads.size() / outdated.size();
            }
            status = NetRequest.Status.LOADING;
            // status is already LOADING here, and an empty list ends without saving or reloading.
            if (outdated.isEmpty()) {
                finish(ChatFormatting.GREEN + "WIM Database is up to date", false);
                return;
            }
            List<String> names = Lists.newArrayList();
            // downloads was filled in the same order as outdated, so index i pairs each file with
            // its own content.
            for (int i = 0; i < outdated.size(); i++) {
                outdated.get(i).saveFile(downloads.get(i));
                names.add(outdated.get(i).getName());
            }
            finish(ChatFormatting.GREEN + "WIM Database updated: " + ChatFormatting.WHITE + String.join(", ", names), true);
        } catch (Exception e) {
            e.printStackTrace();
            finish(ChatFormatting.RED + "Failed to update WIM Database: " + NetRequest.getErrorMessage(e), false);
        }
    }

    /**
     * The finally block resets status even when saving, reloading or sending the message throws.
     */
    private static void finish(String message, boolean reload) {
        NetRequest.runOnClient(() -> {
            try {
                if (reload) {
                    // reload reads the user's files again, so what changed since the last save is saved first
                    WynnInvManagerMod.getLibrary().saveLocals();
                    WynnInvManagerMod.getLibrary().reload();
                }
                Utils.sendMessage(message);
            } finally {
                status = NetRequest.Status.IDLE;
            }
        });
    }

    public static boolean isRunning() {
        return status != NetRequest.Status.IDLE;
    }

    public static NetRequest.Status getTaskStatus() {
        return status;
    }

    public static double getTaskProgress() {
        return progress;
    }
}
