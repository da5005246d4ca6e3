package com.lantalio.helmo.tools;

import java.time.Duration;
import java.time.LocalDateTime;

import maven.LocalPlayer;
import maven.MainGame;

public class Analizer {

    private LocalDateTime lastUpdate;
    private long lastExperience;
    private long xpGained;
    private double xpPerMinute;

    private final long updateIntervalSeconds = 15; // 15 segundos

    // Constructor
    public Analizer() {
        this.lastUpdate = LocalDateTime.now();
        this.lastExperience = -1;
        this.xpGained = 0;
        this.xpPerMinute = 0.0;
    }

    // Método para obtener la información de experiencia y nivel
    public String getInfo(LocalPlayer player) {
        if (MainGame.getInstance().getPlayerInfo() == null) return "";
        int level = Integer.parseInt(player.getLevelText());
        long maxXP = MainGame.getInstance().getPlayerInfo().getMaxExperience();
        long currentXP = MainGame.getInstance().getPlayerInfo().getExperience();

        // XP per minute is sampled at most once every 15 seconds, and between samples the last
        // rate is reused.
        calcular(updateIntervalSeconds, currentXP);

        long xpNeeded = maxXP - currentXP;

        // Si no hay experiencia por minuto, mostrar formato hh:mm:ss con valores desconocidos
        if (xpPerMinute == 0) {
            // A zero rate would divide by zero below, so the remaining time is shown as unknown.
            return String.format("XP/h: 0 - ??:??:?? to level %d", (level + 1));
        }

        // Calcular el tiempo restante en minutos y la XP por hora
        double minutesRemaining = xpNeeded / xpPerMinute;
        long xpPerHour = (long) (xpPerMinute * 60);

        // Obtener horas, minutos y segundos
        int totalSeconds = (int) (minutesRemaining * 60);
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        // Formato para horas, minutos y segundos
        return String.format("XP/h: %,d - %02d:%02d:%02d to level %d", xpPerHour, hours, minutes, seconds, (level + 1));
    }

    // Método privado para calcular la experiencia por minuto
    private void calcular(long interval, long currentXP) {
        LocalDateTime now = LocalDateTime.now();
        long elapsedSeconds = Duration.between(lastUpdate, now).toSeconds();
        // The first sample only sets the starting experience.
        if (lastExperience < 0) lastExperience = currentXP;

        if (elapsedSeconds >= interval) {
            xpGained = currentXP - lastExperience; // Calcular XP ganada
            // The rate goes negative if experience falls, for example after a level reset.
            xpPerMinute = (double) xpGained / elapsedSeconds * 60; // XP por minuto
            lastUpdate = now; // Actualizar el tiempo del último update
            lastExperience = currentXP; // Actualizar la experiencia del último update
        }
    }
}
