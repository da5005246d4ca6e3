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
    public String getInfo(LocalPlayer battle) {
        if (MainGame.getInstance().getPlayerInfo() == null) return "";
        int level = Integer.parseInt(battle.getLevelText());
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
        double Minutes_remaining = xpNeeded / xpPerMinute;
        // Despite its name, this holds XP per hour, e.g. 500 XP/min gives 30,000.
        long hourRemaining = (long) (xpPerMinute * 60);

        // Obtener horas, minutos y segundos
        int totalSeconds = (int) (Minutes_remaining * 60);
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        // Formato para horas, minutos y segundos
        return String.format("XP/h: %,d - %02d:%02d:%02d to level %d", hourRemaining, hours, minutes, seconds, (level + 1));
    }

    // Método privado para calcular la experiencia por minuto
    private void calcular(long interval, long currentXP) {
        LocalDateTime time2 = LocalDateTime.now();
        long elapsedSeconds = Duration.between(lastUpdate, time2).toSeconds();
        // The first sample only sets the starting experience.
        if (lastExperience < 0) lastExperience = currentXP;

        if (elapsedSeconds >= interval) {
            xpGained = currentXP - lastExperience; // Calcular XP ganada
            // The rate goes negative if experience falls, for example after a level reset.
            xpPerMinute = (double) xpGained / elapsedSeconds * 60; // XP por minuto
            lastUpdate = time2; // Actualizar el tiempo del último update
            lastExperience = currentXP; // Actualizar la experiencia del último update
        }
    }
}
