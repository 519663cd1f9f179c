/*
 * Builds the app's main screen: a Scaffold with a top bar, a bottom bar, and a navigation host
 * that swaps between the Home, Settings and Bugs routes. The app-wide state holders that the class
 * receives are passed down to each child, so those children read and write the same state objects.
 * Two modal bottom sheets sit over this layout. The pocket sheet is opened and closed through a
 * flag that this class owns and shares with the bottom bar. The intro sheet follows the showIntro
 * state passed in, which the top bar also receives.
 */
package com.lorvalin.ambiance

import android.content.SharedPreferences
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.googlefonts.GoogleFont
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.google.firebase.database.DatabaseReference
import com.google.firebase.vertexai.GenerativeModel
import com.lorvalin.ambiance.csv_driver.Ambiator
import com.lorvalin.ambiance.data_structs.LogicSettings
import com.lorvalin.ambiance.data_structs.Routes
import com.lorvalin.ambiance.data_structs.States
import com.lorvalin.ambiance.data_structs.UIStates

/**
 * Because the class implements a composable function type, an instance is built with its states
 * and then called like a composable lambda, for example MainScaffoldContent(...)(). It only holds
 * the references it is given, and every call of invoke reads their current values.
 */
internal class MainScaffoldContent(
    private val uiStates: UIStates,
    private val processedScreenMargin: State<Int>,
    private val settings: LogicSettings,
    private val states: States,
    private val processedCornerRadiusTL: State<Int>,
    private val processedCornerRadiusTR: State<Int>,
    private val processedCornerRadiusBL: State<Int>,
    private val processedCornerRadiusBR: State<Int>,
    private val activity: MainActivity,
    private val preferences: SharedPreferences,
    private val ambiatorState: MutableState<Ambiator>,
    private val inputText: MutableState<String>,
    private val provider: GoogleFont.Provider,
    private val showIntro: MutableState<Boolean>,
    private val navHostController: NavHostController,
    private val currentDestination: MutableState<Routes>,
    private val animatedProgress: State<Float>,
    private val animatedCornerBL: State<Dp>,
    private val animatedCornerBR: State<Dp>,
    private val generativeModelState: MutableState<GenerativeModel?>,
    private val bugsRef: DatabaseReference
) :
    @Composable () -> Unit {
    /**
     * The opt-in is required for the ModalBottomSheet and ModalBottomSheetProperties calls below.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke() {
        // The flag lives only while this composable stays in composition and resets to false if it
        // leaves. The same object is handed to the bottom bar and to the pocket sheet content, so
        // both can read or set it.
        val showPocketSheet = remember { mutableStateOf(false) }
        // The sheet is emitted before the Scaffold and outside it, so it does not depend on the
        // Scaffold's padding or container color.
        if (showPocketSheet.value) {
            // Any dismissal, such as a swipe, an outside tap or the back button, clears the flag,
            // and the next recomposition removes the sheet.
            ModalBottomSheet(onDismissRequest = { showPocketSheet.value = false }) {
                // with(...) { invoke() } calls the new instance's own invoke, which is the same as
                // PocketSheetContent(...)(). A fresh instance is built on every recomposition
                // while the sheet is open.
                with(PocketSheetContent(
                    processedScreenMargin = processedScreenMargin,
                    settings = settings,
                    states = states,
                    processedCornerRadiusTL = processedCornerRadiusTL,
                    processedCornerRadiusTR = processedCornerRadiusTR,
                    processedCornerRadiusBL = processedCornerRadiusBL,
                    processedCornerRadiusBR = processedCornerRadiusBR,
                    activity = activity,
                    showPocketSheet = showPocketSheet,
                    preferences = preferences,
                    ambiatorState = ambiatorState,
                    inputText = inputText,
                )) { invoke() }
            }
        }

        // The background turns pure black only when the amoled option is on and the system is in
        // dark theme. With amoled on in light theme, it keeps the theme's surface color.
        Scaffold(
            topBar = {
                TopBarContent(
                    uiStates = uiStates,
                    provider = provider,
                    showIntro = showIntro,
                    navHostController = navHostController,
                    currentDestination = currentDestination
                )()
            },
            bottomBar = {
                BottomBarContent(
                    uiStates,
                    showPocketSheet,
                    navHostController,
                    currentDestination
                )()
            },
            containerColor = if (uiStates.amoled.value && isSystemInDarkTheme())
                Color.Black else MaterialTheme.colorScheme.surface
        ) { innerPadding ->

            if (showIntro.value) {
                // Back presses cannot close the intro sheet. Other dismissals still go through
                // onDismissRequest, which clears showIntro.
                ModalBottomSheet(
                    onDismissRequest = { showIntro.value = false },
                    properties = ModalBottomSheetProperties(shouldDismissOnBackPress = false),
                ) {
                    // Unlike the bar and pocket sheet contents, IntroSheetContent is called
                    // directly as a composable function rather than built and invoked.
                    IntroSheetContent(
                        processedScreenMargin = processedScreenMargin,
                        activity = activity,
                        showIntroSheet = showIntro,
                        preferences = preferences,
                        ambiatorState = ambiatorState,
                        states = states,
                        settings = settings
                    )
                }
            }

            // SharedPreferences is not Compose state, so writing "first_visit" does not by itself
            // trigger a recomposition. The value is re-read only when this content recomposes for
            // another reason. If the key is missing, the default of true shows the banner.
            AnimatedVisibility(visible = preferences.getBoolean("first_visit", true)) {
                // Only this banner and the Settings route get innerPadding. The NavHost itself has
                // no padding modifier.
                Text(
                    text = "Initialize Ambiance from Welcome Tray",
                    modifier = Modifier
                        .padding(innerPadding)
                        .fillMaxWidth(),
                    color = MaterialTheme.colorScheme.error,
                    textAlign = TextAlign.Center
                )
            }

            // The routes are the toString() values of the Routes entries, and the start route is
            // Home.
            NavHost(
                navController = navHostController,
                startDestination = Routes.Home.toString()
            ) {
                // Home receives ambiatorState.value, the Ambiator current at composition. Reading
                // .value here subscribes this route to the state, so replacing the Ambiator
                // recomposes Home with the new one.
                composable(Routes.Home.toString()) {
                    HomeDestination(
                        states = states,
                        uiStates = uiStates,
                        settings = settings,
                        animatedProgress = animatedProgress,
                        animatedCornerBL = animatedCornerBL,
                        animatedCornerBR = animatedCornerBR,
                        activity = activity,
                        generativeModelState = generativeModelState,
                        ambiatorState = ambiatorState
                    )
                }
                // The qualifier is needed because NavGraphBuilder, the receiver of the enclosing
                // NavHost lambda, has its own provider property. An unqualified name would resolve
                // to that property instead of the font provider.
                composable(Routes.Settings.toString()) {
                    Settings(
                        innerPadding = innerPadding,
                        uiStates = uiStates,
                        settings = settings,
                        provider = this@MainScaffoldContent.provider,
                        preferences = preferences
                    )
                }
                // BugsDestination takes the activity from the class field, not from a parameter,
                // when it builds the sendBug callback.
                composable(Routes.Bugs.toString()) {
                    BugsDestination(
                        states = states,
                        uiStates = uiStates,
                        settings = settings,
                        animatedCornerBL = animatedCornerBL,
                        animatedCornerBR = animatedCornerBR,
                        bugsRef = bugsRef
                    )
                }
            }
        }
    }

    // Home, with the activity's search bound to these states.
    @Composable
    private fun HomeDestination(
        states: States,
        uiStates: UIStates,
        settings: LogicSettings,
        animatedProgress: State<Float>,
        animatedCornerBL: State<Dp>,
        animatedCornerBR: State<Dp>,
        activity: MainActivity,
        generativeModelState: MutableState<GenerativeModel?>,
        ambiatorState: MutableState<Ambiator>
    ) = Home(
        states, uiStates, settings, ambiatorState.value,
        animatedProgress, animatedCornerBL, animatedCornerBR,
        searchAmb = { activity.searchAmb(states, settings, activity, ambiatorState) },
        lifecycleScope = activity.lifecycleScope,
        generativeModel = generativeModelState
    )

    // Bugs, sending through the activity to the bugs reference.
    @Composable
    private fun BugsDestination(
        states: States,
        uiStates: UIStates,
        settings: LogicSettings,
        animatedCornerBL: State<Dp>,
        animatedCornerBR: State<Dp>,
        bugsRef: DatabaseReference
    ) = Bugs(
        states, uiStates, settings, animatedCornerBL, animatedCornerBR,
        sendBug = { activity.sendBug(states, bugsRef) }
    )
}
